// Stand-in for the Adjust SDK's ActivityState (not served by Maven Central): the session counters that
// the project's ActivityStateProxy reads. Times are in milliseconds.
package com.adjust.sdk;

public class ActivityState {
    public String uuid;
    public int sessionCount;
    public int subsessionCount;
    public long sessionLength;
    public long timeSpent;
    public long lastInterval;
}
