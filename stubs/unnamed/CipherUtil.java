package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Stand-in for the app's string cipher. It decodes nothing: the value comes back as it was
 * given, so a part set in CipherKeys is used as plain text.
 */
public class CipherUtil {

    public static String decrypt(String key, String value) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException {
        return value;
    }
}
