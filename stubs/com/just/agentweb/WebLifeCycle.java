package com.just.agentweb;

/**
 * Stand-in for AgentWeb (com.just.agentweb, no registry serves it): passes the host's life cycle to the web view.
 */
public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
