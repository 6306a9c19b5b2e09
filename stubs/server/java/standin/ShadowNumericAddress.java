package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Robolectric shadow of libcore.net.InetAddressUtils that, as on a device, takes only numeric
 * addresses as numeric. Robolectric's own shadow resolves any name, so "localhost" counts as an
 * IP; the OSS SDK then builds its IP-endpoint request, which needs a Host header that the app's
 * OSS configuration doesn't set. With this shadow the stand-in OSS endpoint http://localhost:port
 * is a plain host and the SDK asks for /<object key>.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class ShadowNumericAddress {

    @Implementation(minSdk = 29)
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null) {
            return null;
        }
        if (address.startsWith("[") && address.endsWith("]")) {
            address = address.substring(1, address.length() - 1);
        }
        if (!address.matches("\\d{1,3}(\\.\\d{1,3}){3}") && address.indexOf(':') < 0) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
