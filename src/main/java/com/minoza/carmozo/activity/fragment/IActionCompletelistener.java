/*
 * Callback reporting a finished action or a request to regenerate a code.
 */
package com.minoza.carmozo.activity.fragment;

public interface IActionCompletelistener {
    public void actionCompleted(boolean isDone);
    public void onRegenerateCodeRequested();
}
