/*
 * Receives each new state of type StateT in one call.
 */
package com.jalverix.intensephotoeffect.listener;

/**
 * A listener told of each new state.
 */
public interface StateCallback<StateT> {
    void onStateUpdate(StateT state);
}
