/*
 * Describes one listable video segment: its name, video id, and start and end positions in
 * milliseconds.
 */
package com.jallerix.fortnitetracker.Modules.VideoLooperPlayer;

public interface VideoLooperContent {

    public long getBegining();
    public long getEnd();
    public String getName();
    public String getVideoId();

}
