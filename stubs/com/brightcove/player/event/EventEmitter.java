// Stand-in for the video player SDK's event emitter (the SDK is not served by any registry here):
// the app only creates one and hands it to Catalog.
package com.brightcove.player.event;

public interface EventEmitter {
}
