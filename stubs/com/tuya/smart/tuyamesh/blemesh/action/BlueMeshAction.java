package com.tuya.smart.tuyamesh.blemesh.action;

/**
 * Stand-in for the vendor mesh library's command action: its result callback.
 */
public class BlueMeshAction {

    /** a() when the command was carried out, a(code, error) when it failed. */
    public interface IAction {
        void a();

        void a(String code, String error);
    }
}
