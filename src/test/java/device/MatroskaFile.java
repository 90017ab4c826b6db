package device;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Writes a real Matroska video that the player's own extractor reads: a VP8 video track, an MP3
 * audio track and a UTF-8 subtitle track, one cluster a second, with cues to seek by. The device
 * here has no decoders, so the player plays it by its clock, as it does a video it can't decode.
 */
public class MatroskaFile {

    /**
     * The id is written without its leading zero bytes, so an id of 0 writes no id at all. The
     * size is always an 8-byte length.
     */
    private static byte[] element(int id, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.writeBytes(part);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int shift = 24; shift >= 0; shift -= 8) {
            if ((id >>> shift) != 0) {
                out.write(id >>> shift);
            }
        }
        // The OR sets the length marker in the top byte: a body of 5 bytes gives 01 00 00 00 00 00
        // 00 05. Sizes must stay below 2^56.
        out.writeBytes(ByteBuffer.allocate(8).putLong(body.size() | 0x0100000000000000L).array());
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    /**
     * Every number takes 8 big-endian bytes, whatever its value.
     */
    private static byte[] number(int id, long value) {
        return element(id, ByteBuffer.allocate(8).putLong(value).array());
    }

    private static byte[] text(int id, String value) {
        return element(id, value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The track number is written in one byte with the top bit set, so it must fit in seven bits.
     * The block's time offset is always 0.
     */
    private static byte[] block(int track, int flags, byte[] data) {
        return ByteBuffer.allocate(4 + data.length).put((byte) (0x80 | track)).putShort((short) 0).put((byte) flags).put(data).array();
    }

    /** A video of the given seconds whose subtitle, if any, shows the given text for its first second. */
    public static File write(File file, int seconds, String subtitle) throws Exception {
        file.getParentFile().mkdirs();
        // Times here are in milliseconds: cluster s starts at s * 1000, and 3 seconds gives a
        // duration of 3000.0.
        byte[] info = element(0x1549A966, number(0x2AD7B1, 1_000_000), element(0x4489, ByteBuffer.allocate(8).putDouble(seconds * 1000.0).array()));
        byte[] tracks = element(0x1654AE6B,
                element(0xAE, number(0xD7, 1), number(0x73C5, 1), number(0x83, 1), text(0x86, "V_VP8"), element(0xE0, number(0xB0, 64), number(0xBA, 48))),
                element(0xAE, number(0xD7, 2), number(0x73C5, 2), number(0x83, 2), text(0x86, "A_MPEG/L3"),
                        element(0xE1, element(0xB5, ByteBuffer.allocate(8).putDouble(8000).array()), number(0x9F, 1))),
                subtitle == null ? new byte[0] : element(0xAE, number(0xD7, 3), number(0x73C5, 3), number(0x83, 0x11), text(0x86, "S_TEXT/UTF8")));
        // Slots 0 to 2 are filled last, because the cues need the sizes of all clusters.
        byte[][] segment = new byte[3 + seconds][];
        for (int s = 0; s < seconds; s++) {
            // The subtitle lies only in the first cluster and lasts 1000 ms.
            byte[] cue = s == 0 && subtitle != null ? element(0xA0, element(0xA1, block(3, 0, subtitle.getBytes(StandardCharsets.UTF_8))), number(0x9B, 1000)) : new byte[0];
            segment[3 + s] = element(0x1F43B675, number(0xE7, s * 1000L), element(0xA3, block(1, 0x80, new byte[16])), element(0xA3, block(2, 0x80, new byte[16])), cue);
        }
        // The cues come before the clusters and name each cluster by its offset in the segment.
        long offset = info.length + tracks.length + element(0x1C53BB6B).length + seconds * element(0xBB, number(0xB3, 0), element(0xB7, number(0xF7, 1), number(0xF1, 0))).length;
        // A cue point has the same length whatever its values, because numbers are always 8 bytes.
        // So the placeholder measured above matches, and the first cluster starts after the info,
        // tracks and cues.
        ByteArrayOutputStream points = new ByteArrayOutputStream();
        for (int s = 0; s < seconds; s++) {
            points.writeBytes(element(0xBB, number(0xB3, s * 1000L), element(0xB7, number(0xF7, 1), number(0xF1, offset))));
            offset += segment[3 + s].length;
        }
        segment[0] = info;
        segment[1] = tracks;
        segment[2] = element(0x1C53BB6B, points.toByteArray());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The header comes first, then one segment holding info, tracks, cues and clusters.
            // The cue offsets rely on this order.
            out.write(element(0x1A45DFA3, number(0x4286, 1), number(0x42F7, 1), number(0x42F2, 4), number(0x42F3, 8), text(0x4282, "matroska"),
                    number(0x4287, 2), number(0x4285, 2)));
            out.write(element(0x18538067, segment));
        }
        return file;
    }
}
