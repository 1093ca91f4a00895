/* Stand-in for PLDroidPlayer's PLOnCompletionListener. */
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
