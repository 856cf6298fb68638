// Stand-in for the SwipyRefreshLayout fork's directions: TOP pulls down only, BOTH also pulls up for the next page.
package com.example.swipyrefreshlayoutdome.view;

public enum SwipyRefreshLayoutDirection {
	TOP, BOTH
}
