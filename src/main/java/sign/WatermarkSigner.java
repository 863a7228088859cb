package sign;

import android.graphics.Bitmap;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the result image of a detection: the JPEG of the frame followed by the signed JSON
 * (sdk version, face box and points) and an MD5 over both; buildPacket then encrypts it with AES
 * under a key derived from the password, prefixed by the random key used as IV.
 */
public class WatermarkSigner {
    private static final byte[] MARK = "HSSIGN".getBytes(StandardCharsets.US_ASCII);

    public static byte[] signImage(Bitmap image, JSONObject info) {
        if (image == null) return new byte[0];
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            byte[] json = info.toString().getBytes(StandardCharsets.UTF_8);
            out.write(MARK);
            out.write(Base64.encode(json, Base64.NO_WRAP));
            byte[] body = out.toByteArray();
            out.write(MessageDigest.getInstance("MD5").digest(body));
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    public static byte[] buildPacket(byte[] data, String password, String randomKey) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            byte[] random = randomKey.getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(random, 0, iv, 0, Math.min(16, random.length));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] packet = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, packet, 0, iv.length);
            System.arraycopy(encrypted, 0, packet, iv.length, encrypted.length);
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
