/*
 * Holds the cameras bound from inline XML elements; hotspot resets currentCamera, then scans all
 * of them and keeps the last one whose id equals the text ignoring case, or null if none does.
 */
package com.obrinex.ecorodovias.models;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class Cameras {

	@ElementList(inline = true, required = false)
	public List<Camera> cameras;

    public Camera currentCamera;

    public Camera hotspot (String text) {
        currentCamera = null;
        for(Camera camera : cameras) {
            if(camera.id.equalsIgnoreCase(text)) {
                currentCamera = camera;
            }
        }
        return currentCamera;
    }

}
