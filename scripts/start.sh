#!/bin/bash
# Starts the app: the stand-in server (stubs/server) on 127.0.0.1, then the launcher activity
# (SplashScreen) under Robolectric pointed at it, going on to the start screen. Prints what each
# screen shows and writes a PNG of the start screen under the build folder (target/).
# BUILD_DIR=/some/folder uses another build folder.
set -e
cd "$(dirname "$0")/.."
BUILD_DIR=${BUILD_DIR:-target}
mkdir -p "$BUILD_DIR"
OUT=$(cd "$BUILD_DIR" && pwd)
java stubs/server/AppServer.java 0 stubs/server/apps.txt > "$OUT/appserver.log" 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for i in $(seq 1 150); do
  PORT=$(sed -n 's/^AppServer listening on 127.0.0.1:\([0-9]*\)$/\1/p' "$OUT/appserver.log")
  [ -n "$PORT" ] && break
  kill -0 $SERVER 2>/dev/null || break
  sleep 0.2
done
if [ -z "$PORT" ]; then cat "$OUT/appserver.log"; exit 1; fi
URL=http://127.0.0.1:$PORT
echo "Stand-in server at $URL"
mvn -B -q -Dstyle.color=never test -Dbuild.dir="$OUT" -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dintense.applist.url=$URL/Applist -Dintense.advertapps.url=$URL/AdvertAppList \
  -Dlauncher.png="$OUT/start-screen.png"
echo "Server log:"
cat "$OUT/appserver.log"
