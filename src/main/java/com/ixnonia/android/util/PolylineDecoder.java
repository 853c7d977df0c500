package com.ixnonia.android.util;

import com.google.android.maps.GeoPoint;
import com.ixnonia.android.model.ParcelableGeoPoint;

import java.util.ArrayList;

/**
 * Decodes encoded, compressed polylines into GeoPoints.
 */
public final class PolylineDecoder {
    
    /**
    * Decodes an array of integers from a base64-ish format string.
    *
    * @param polylineString String containing the encoded integers
    *
    * @return list of integers
    */
    public static ArrayList<Integer> decodeIntegers(String polylineString) {
        ArrayList<Integer> decodedIntegers = new ArrayList<Integer>(polylineString.length());

        for (int charAt = 0, totalChars = polylineString.length(); charAt < totalChars;) {
            int totalShift = 0;
            int integer = 0;
            int currentChar;

            do {
                // After subtracting 63, each character carries 5 bits, least significant chunk
                // first. A value of 0x20 or more means another chunk follows. Input that ends
                // mid-value throws StringIndexOutOfBoundsException.
                currentChar = polylineString.charAt(charAt++) - 63;
                integer |= (currentChar & 0x1f) << totalShift;
                totalShift += 5;
            } while (currentChar >= 0x20);

            // Values are added raw, without the sign step that decodePolyline applies.
            decodedIntegers.add(integer);
        }

        return decodedIntegers;
    }
    
    /**
     * Decodes a polyline string into GeoPoints
     * 
     * @param encodedPolyline String containing encoded points
     * 
     * @return list of GeoPoints
     */
    public static ArrayList<ParcelableGeoPoint> decodePolyline(String encodedPolyline) {
        final int len = encodedPolyline.length(); // length of the encoded string
        
        float lat = 0;
        float lng = 0;
        
        ArrayList<ParcelableGeoPoint> decodedPolyline = new ArrayList<ParcelableGeoPoint>();
        
        // decodes current point and adds it to the list until there are no
        // more characters to decode
        int index = 0;
        // Each point consumes two values, latitude first and then longitude.
        while (index < len) {
            int b; // temp value
            int shift = 0; // shift value
            int result = 0; // result value
            
            do {
                b = encodedPolyline.charAt(index++) - 63; // iterates to the next char
                result |= (b & 0x1f) << shift;
                shift += 5;
                
            } while (b >= 0x20);
            
            // The low bit marks a negative: 3 becomes ~1 = -2, and 4 becomes 2. Each value is a
            // delta added to the running total.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            
            shift = 0;
            result = 0;
            
            do {
                b = encodedPolyline.charAt(index++) - 63; // iterates to the next char
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            
            // GeoPoint takes microdegrees, so the totals are scaled by 10. The int cast applies
            // before the multiply.
            decodedPolyline.add(new ParcelableGeoPoint(new GeoPoint((int) lat * 10, (int) lng * 10)));
        }
        
        return decodedPolyline;
        
    }

}
