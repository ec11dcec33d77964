package com.jalverix.intensephotoeffect.m3;

/**
 * With TaskImpl, only successful completions reach this listener; a Task that fails never calls
 * it.
 */
public interface OnCompleteListener<ResultT> {
    /**
     * Called with the result of the Task once it has completed successfully.
     *
     * @param result result of the Task associated with the listener.
     */
    void onComplete(ResultT result);
}
