/*
 * Serializes a list of tagged content items into one little-endian binary blob: a 15-byte header,
 * an index table with one offset/size pair per item, the item blocks, and a trailing 4-byte CRC16
 * of everything before it. convertToBinary writes these in file order. buildIndices predicts each
 * block's position from calculateContentSize, while buildContents produces the actual bytes, so
 * the two must encode the same fields. Each block also ends with its own CRC16 over its earlier
 * bytes.
 */
package com.pellanex.sdk.core.feed.utils;

import com.pellanex.sdk.core.feed.model.ContentWithTag;
import com.pellanex.sdk.utils.SobLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p>
 * 功能：文本内容bin转换器<br/>
 */
public class TextBinConveter {

    private static final String TAG = "devTextBinConveter";

    /**
     * Offset is counted from the start of the whole output; size is the block length including its
     * 2-byte CRC.
     */
    public static class ContentIndex {
        final int offset;
        final int size;

        public ContentIndex(int offset, int size) {
            this.offset = offset;
            this.size = size;
        }
    }

    /* 2.2.2 计算每个内容块的偏移量和大小 */
    private static List<ContentIndex> buildIndices(
            List<ContentWithTag> contentWithTagList,
            int indexTableEnd) {
        List<ContentIndex> indices = new ArrayList<>();

        // Blocks begin after the header and the 8-byte index entries; e.g. a 15-byte header and 2
        // items put the first block at 31.
        int currentOffset = indexTableEnd + contentWithTagList.size() * 8;

        for (ContentWithTag contentWithTag : contentWithTagList) {
            // Sizes come from calculateContentSize, not the built bytes, so a field added to
            // buildContents must be added there too, or every later offset shifts.
            int contentSize = calculateContentSize(contentWithTag);
            indices.add(new ContentIndex(currentOffset, contentSize));
            currentOffset += contentSize;
        }

        return indices;
    }

    /* 2.2.1 遍历 contentWithTagList，将每个 ContentWithTag 对象转换为二进制数据 */
    private static List<byte[]> buildContents(List<ContentWithTag> contentWithTagList) throws IOException {
        List<byte[]> contents = new ArrayList<>();
        for (ContentWithTag contentWithTag : contentWithTagList) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            /*
              内容块的结构
              1. 标签id的字节数 + 标签id内容
              2. 标签名的字节数 + 标签名内容
              3. 内容id的字节数 + 内容id内容
              4. 内容index  4
              5. 标题title的字节数 + 标题title内容
              6. 内容content的字节数 + 内容content内容
              7. 校验值  2
             */

            // 标签id
            byte[] tagIdBytes = contentWithTag.getTagId().getBytes(StandardCharsets.UTF_8);
            // Each string is prefixed by its UTF-8 byte length, not its character count, so a
            // title of three CJK characters gets the prefix 9.
            baos.write(intToBytesLE(tagIdBytes.length));
            baos.write(tagIdBytes);

            // 标签名称
            byte[] tagNameBytes = contentWithTag.getTagName().getBytes(StandardCharsets.UTF_8);
            baos.write(intToBytesLE(tagNameBytes.length));
            baos.write(tagNameBytes);

            // 内容id
            byte[] contentIdBytes = contentWithTag.getContent().getId().getBytes(StandardCharsets.UTF_8);
            baos.write(intToBytesLE(contentIdBytes.length));
            baos.write(contentIdBytes);

            // 内容index
            baos.write(intToBytesLE(contentWithTag.getContent().getIndex()));

            // 标题
            byte[] contentTitleBytes = contentWithTag.getContent().getTitle().getBytes(StandardCharsets.UTF_8);
            baos.write(intToBytesLE(contentTitleBytes.length));
            baos.write(contentTitleBytes);

            // 内容
            byte[] contentContentBytes = contentWithTag.getContent().getContent().getBytes(StandardCharsets.UTF_8);
            baos.write(intToBytesLE(contentContentBytes.length));
            baos.write(contentContentBytes);

            byte[] data = baos.toByteArray();
            // The CRC covers the block's bytes written so far and is appended as 2 little-endian
            // bytes.
            int crc16 = CRC16Util.calculate(data);
            baos.write(shortToBytesLE((short) crc16));

            contents.add(baos.toByteArray());
        }

        return contents;
    }

    /* 构建头 */
    private static byte[] buildHeader(int version, List<ContentWithTag> contentWithTagList) throws IOException {
        // Header layout: a 4-byte constant, one version byte (write(int) keeps only the low 8
        // bits), a 4-byte item count, then 6 timestamp bytes, 15 bytes in all.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 写入固定值
        baos.write(intToBytesLE(15));

        // 写入版本号和集合大小
        baos.write(version);
        baos.write(intToBytesLE(contentWithTagList.size()));

        // 写入时间
        writeTimestamp(baos);

        return baos.toByteArray();
    }

    // 内容转bin
    public static byte[] convertToBinary(
            int version,
            List<ContentWithTag> contentWithTagList
    ) throws IOException {
        SobLog.d(TAG, "contentWithTagList.size() = " + contentWithTagList.size());

        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            // 2.1 添加头部信息
            byte[] headerData = buildHeader(version, contentWithTagList);
            // buildIndices takes headerData.length as its base, so a change to the header size
            // moves every offset with it.
            output.write(headerData);

            // 2.2 构建索引列表
            List<ContentIndex> indices = buildIndices(contentWithTagList, headerData.length);

            // 2.3 构建内容列表
            List<byte[]> contents = buildContents(contentWithTagList);

            // 2.4 整理索引表数据
            for (ContentIndex index : indices) {
                // Index entries go out in list order, matching the order in which the blocks are
                // appended below.
                output.write(intToBytesLE(index.offset));
                output.write(intToBytesLE(index.size));
            }

            // 2.5 整理数据表数据
            for (byte[] data : contents) {
                output.write(data);
            }

            // 2.6 计算校验和
            byte[] data = output.toByteArray();
            // The file CRC starts from the default 0xFFFF and covers the header, index and blocks.
            // It is written as a 4-byte int whose upper two bytes are zero, because calculate
            // keeps results within 16 bits.
            int crc16 = CRC16Util.calculate(data);
            output.write(intToBytesLE(crc16));

            return output.toByteArray();
        }
    }

    /**
     * Mirrors buildContents field by field: 4 bytes per length prefix plus the UTF-8 bytes, 4 for
     * the index and 2 for the CRC. E.g. tag id "a", tag name "bc", id "d", an empty title and
     * content "ef" give 5+6+5+4+4+6+2 = 32.
     */
    private static int calculateContentSize(ContentWithTag content) {
        int size = 0;

        // 标签id
        byte[] tagIdBytes = content.getTagId().getBytes(StandardCharsets.UTF_8);
        size += 4 + tagIdBytes.length;

        // 标签名称
        byte[] tagNameBytes = content.getTagName().getBytes(StandardCharsets.UTF_8);
        size += 4 + tagNameBytes.length;

        // 内容id
        byte[] contentIdBytes = content.getContent().getId().getBytes(StandardCharsets.UTF_8);
        size += 4 + contentIdBytes.length;

        // 内容index
        size += 4;

        // 标题
        byte[] contentTitleBytes = content.getContent().getTitle().getBytes(StandardCharsets.UTF_8);
        size += 4 + contentTitleBytes.length;

        // 内容
        byte[] contentContentBytes = content.getContent().getContent().getBytes(StandardCharsets.UTF_8);
        size += 4 + contentContentBytes.length;

        size += 2; // 加上2字节的crc

        return size;
    }

    /**
     * 工具方法：将 int 转换为小端字节序的 byte 数组
     */
    private static byte[] intToBytesLE(int value) {
        return ByteBuffer.allocate(4)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(value)
                .array();
    }

    /**
     * 工具方法：将 short 转换为小端字节序的 byte 数组
     */
    private static byte[] shortToBytesLE(short value) {
        return ByteBuffer.allocate(2)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putShort(value)
                .array();
    }

    /**
     * Each field is one byte from write(int): the year is stored as an offset from 2000, and the
     * month is made 1-based from Calendar's 0-based value.
     */
    private static void writeTimestamp(ByteArrayOutputStream baos) {
        Calendar calendar = Calendar.getInstance();
        baos.write(calendar.get(Calendar.YEAR) - 2000);
        baos.write(calendar.get(Calendar.MONTH) + 1);
        baos.write(calendar.get(Calendar.DAY_OF_MONTH));
        baos.write(calendar.get(Calendar.HOUR_OF_DAY));
        baos.write(calendar.get(Calendar.MINUTE));
        baos.write(calendar.get(Calendar.SECOND));
    }

    /* 单例 */
    private static volatile TextBinConveter instance;
    private TextBinConveter() {}
    /**
     * Lazy double-checked locking: the volatile field and the second null check inside the lock
     * keep two racing callers from each constructing an instance.
     */
    public static TextBinConveter getInstance() {
        if (instance == null) {
            synchronized (TextBinConveter.class) {
                if (instance == null) {
                    instance = new TextBinConveter();
                }
            }
        }
        return instance;
    }
}
