// Stand-in for AMap's route search: the DriveRouteResult type the listener names (the app plans walking routes only).
package com.amap.api.services.route;

/**
 * Empty here, unlike AMap's, which holds paths.
 */
public class DriveRouteResult {
}
