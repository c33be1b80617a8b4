// Small working replacement for ViewAnimator (not served here): callbacks for a step starting and ending.
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
