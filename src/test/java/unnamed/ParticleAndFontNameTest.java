/*
 * Plain JUnit tests for two helpers: one movement step of Particle, and FontNameReader reading a
 * name from a minimal TrueType file built in a temporary folder. Particle fields are set by
 * reflection. The reader's private mFile is also read by reflection, to check that the file is
 * closed after reading.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParticleAndFontNameTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void particleStepAppliesVelocityGravityAndTicks() throws Exception {
        Particle particle = new Particle();
        set(particle, "ticks", 30);
        set(particle, "velX", 100f);

        // From ticks 30 and velX 100, one step leaves ticks at 10. posX moves 2, which is velX
        // times 0.02, and posY moves 0.2, which is velY 10 times 0.02.
        particle.update();
        assertEquals(10, particle.getTicks());
        assertEquals(2f, particle.getPosX(), 1e-4);
        assertEquals(0.2f, particle.getPosY(), 1e-4); // velY 10 after one step

        particle.update();
        // The second step moves posX another 2, and posY another 0.4 because velY is now 20.
        assertEquals(0, particle.getTicks()); // 10 left: never below 0
        assertEquals(4f, particle.getPosX(), 1e-4);
        assertEquals(0.6f, particle.getPosY(), 1e-4); // velY 20
    }

    @Test
    public void fontNameIsTheFullNameOnPlatformOne() throws Exception {
        FontNameReader reader = new FontNameReader();
        // Platform 1 with name ID 4, the full font name in a TrueType name table, returns the
        // text. Platform 3, or a table tagged head instead of name, gives null.
        assertEquals("Sample Sans", reader.readFamilyName(font("name", 1, 4)));
        Field file = FontNameReader.class.getDeclaredField("mFile");
        file.setAccessible(true);
        // A closed RandomAccessFile has an invalid descriptor.
        assertFalse("closed after reading", ((RandomAccessFile) file.get(reader)).getFD().valid());
        assertNull(reader.readFamilyName(font("name", 3, 4)));
        assertNull(reader.readFamilyName(font("head", 1, 4)));
    }

    /**
     * Sets a private Particle field by reflection.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = Particle.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** A TrueType file with one table: a name table holding one record. */
    private String font(String tag, int platform, int nameId) throws Exception {
        byte[] text = "Sample Sans".getBytes("US-ASCII");
        // The table is a 6-byte header plus one 12-byte record, 18 bytes, then the text and 2
        // spare bytes.
        ByteBuffer table = ByteBuffer.allocate(18 + text.length + 2);
        // Format 0, one record, with string storage at offset 18, right after the record.
        table.putShort((short) 0).putShort((short) 1).putShort((short) 18);
        // The record holds the platform, encoding 0, language 0, the name ID, the text length, and
        // offset 0 into storage.
        table.putShort((short) platform).putShort((short) 0).putShort((short) 0)
                .putShort((short) nameId).putShort((short) text.length).putShort((short) 0);
        table.put(text);
        // A 12-byte offset table plus one 16-byte table record make 28 bytes, so the table starts
        // at offset 28.
        ByteBuffer file = ByteBuffer.allocate(28 + table.capacity());
        // Version 0x00010000, one table, and zero for the three search fields.
        file.putInt(0x00010000).putShort((short) 1).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        // The table record holds the tag, checksum 0, offset 28 and the table length.
        file.put(tag.getBytes("US-ASCII")).putInt(0).putInt(28).putInt(table.capacity());
        file.put(table.array());
        File out = folder.newFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            stream.write(file.array());
        }
        return out.getPath();
    }
}
