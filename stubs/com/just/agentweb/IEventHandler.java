package com.just.agentweb;

/**
 * Stand-in for AgentWeb (com.just.agentweb, no registry serves it): the back key for the web view.
 */
public interface IEventHandler {
    /** Goes back in the web view's history; false when there is nothing to go back to. */
    boolean back();
}
