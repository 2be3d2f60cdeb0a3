import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the bytes of the SMS data resource. A length of -1 reads the whole resource. Sending is
 * allowed only while it is enabled.
 */
public class SmsStore {
    public byte[] data;
    public boolean enabled;

    public SmsStore(String path, int length) {
        InputStream in = getClass().getResourceAsStream(path);
        if (in == null) {
            return;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            while ((length < 0 || out.size() < length) && (b = in.read()) != -1) {
                out.write(b);
            }
            data = out.toByteArray();
            in.close();
        } catch (IOException ignored) {
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
