// Stand-in for the video player SDK's default event emitter (not served by any registry here).
package com.brightcove.player.event;

public class EventEmitterImpl implements EventEmitter {
}
