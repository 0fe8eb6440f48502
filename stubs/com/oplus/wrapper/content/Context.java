// Stand-in for the platform wrapper of Context: the service names it adds.
package com.oplus.wrapper.content;

public final class Context {
    public static final String ACTIVITY_TASK_SERVICE = "activity_task";

    private Context() {
    }
}
