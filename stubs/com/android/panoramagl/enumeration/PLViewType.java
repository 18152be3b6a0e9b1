/* Stand-in for PanoramaGL 0.1 (an OpenGL renderer that can't be had here): the kind of panorama shown. */
package com.android.panoramagl.enumeration;

public enum PLViewType {
	PLViewTypeCubeFaces
}
