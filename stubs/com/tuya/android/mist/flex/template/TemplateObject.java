package com.tuya.android.mist.flex.template;

import java.util.HashMap;

/**
 * Stand-in for the template engine's state object: named values the template shows.
 */
public class TemplateObject extends HashMap<String, Object> {
}
