// Stand-in for the AppBrain ad SDK, which no registry here serves: it shows no ad.
package com.appbrain;

public enum AdId {
    ACHIEVEMENTS
}
