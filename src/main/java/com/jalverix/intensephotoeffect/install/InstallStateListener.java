package com.jalverix.intensephotoeffect.install;

import com.jalverix.intensephotoeffect.listener.StateCallback;

/** A listener, that gets invoked when an install state update is received. */
public interface InstallStateListener extends StateCallback<InstallState> {}
