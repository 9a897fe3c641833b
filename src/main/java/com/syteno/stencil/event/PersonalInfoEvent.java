/*
 * The handler's PersonalInfoEventModel holds no values, so listeners must fetch the new nickname
 * or picture themselves.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PersonalInfoEventModel;

/**
 * Receives the news that the signed-in user's nickname or picture has changed.
 */
public interface PersonalInfoEvent {

    void onEvent(PersonalInfoEventModel model);
}
