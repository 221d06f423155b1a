package com.raldatro.uvc;

/**
 * Only classes in com.raldatro.uvc can construct this; nFd is passed unchanged to Uvc.
 */
public class Camera extends Uvc {
    Camera(int nFd) {
        super(nFd);
    }
}
