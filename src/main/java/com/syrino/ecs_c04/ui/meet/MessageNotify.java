package com.syrino.ecs_c04.ui.meet;

/**
 * Told when the stored invitations changed.
 */
public interface MessageNotify {
    void refMessage();
}
