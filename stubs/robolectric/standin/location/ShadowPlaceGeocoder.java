package standin.location;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the platform's geocoder (its place names come from a network service): the phone is in the place the
 * run names in the setting "phone.city" ("London" or "London,GB": the city and its country code), and a fix is
 * reverse-geocoded to it. With no place named the geocoder finds nothing, as offline.
 */
@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {
    public static final String SETTING = "phone.city";

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        String place = System.getProperty(SETTING, "");
        if (!place.isEmpty() && maxResults > 0) {
            String[] names = place.split(",");
            Address address = new Address(Locale.getDefault());
            address.setLocality(names[0].trim());
            address.setCountryCode(names.length > 1 ? names[1].trim() : null);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            found.add(address);
        }
        return found;
    }
}
