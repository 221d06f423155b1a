// Stand-in for the unserved EasyPhotos album library: only the members the app calls.
package com.huantansheng.easyphotos.engine;

/** How the album loads its pictures. */
public interface ImageEngine {
}
