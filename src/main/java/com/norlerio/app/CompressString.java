/*
 * Packs a string into a framed, compressed Base64 text and unpacks it again. The frame starts with
 * a 4-byte big-endian total length that includes the 5-byte header, then one type byte, then raw
 * deflate data with no zlib header. When the frame is long enough, the first data byte is swapped
 * with a second one. encode and decode share this layout and swap rule, and each returns null on
 * failure.
 */
package com.norlerio.app;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CompressString {
   // 看看数据是不是底层通信的数据，如果底层通信数据则有4(长度)+1(数据类型1字节)字节头；
   public static int DTYPE_JSON = 1;
   public static int DTYPE_COMPRESS = 2;
   // 压缩发送给底层的数据 (数据压缩协议格式)
   // 4 byte: data length
   // 1 byte: data type (json or compressed json string)
   // data: compressed data or json string data
   public static String encode(String data) {
      String rst = null;
      // nowrap true produces raw deflate, which decode reads with new Inflater(true).
      Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION, true);
      byte[] dataBuf = data.getBytes(StandardCharsets.UTF_8);
      compresser.setInput(dataBuf);
      compresser.finish();
      // 对字节流进行压缩
      try {
         ByteArrayOutputStream bufStream = new ByteArrayOutputStream(dataBuf.length);
         byte[] buff = new byte[1024];
         int len;
         // 获取length长的数据,添加到压缩数据字节流中
         while (!compresser.finished()) {
            len = compresser.deflate(buff);
            bufStream.write(buff, 0, len);
         }
         byte[] dataBufStream = bufStream.toByteArray();
         int dataStreamLength = dataBufStream.length;
         // The length field includes the header, and decode checks it against the whole decoded
         // buffer.
         int dataOutputLength = 5 + dataStreamLength;
         byte[] dataOutput = new byte[dataOutputLength];
         dataOutput[3] = (byte) (dataOutputLength & 0xff);
         dataOutput[2] = (byte) (dataOutputLength >> 8 & 0xff);
         dataOutput[1] = (byte) (dataOutputLength >> 16 & 0xff);
         dataOutput[0] = (byte) (dataOutputLength >> 24 & 0xff);
         dataOutput[4] = (byte) DTYPE_COMPRESS;
         if(dataOutputLength >= 16) {
            // Example: 20 compressed bytes give a total of 25, so indS is 6 and bytes 0 and 6
            // trade places. A total of 16 or more means at least 11 data bytes, so indS, which is
            // at most 10, is always in range.
            int indS = dataOutputLength % 10 + 1;
            byte temp = dataBufStream[0];
            dataBufStream[0] = dataBufStream[indS];
            dataBufStream[indS] = temp;
         }
         //在dataOutput中合并数据流
         for(int i = 0; i < dataBufStream.length; i++) {
            dataOutput[i+5] = dataBufStream[i];
         }
         // 将byte[]转换为String
         rst = Base64.encodeToString(dataOutput, Base64.NO_WRAP);
         bufStream.close();
      } catch(Exception e) {
         e.printStackTrace();
      }
      compresser.end();
      return rst;
   }

   // 解压缩底层传递过来的数据（数据压缩协议格式）
   // 4 byte: data length
   // 1 byte: data type (json or compressed json string)
   // data: compressed data or json string data
   public static String decode(String compressedStr) {
      int headLen = 5; // head length: 4 bytes(length value) + 1 byte(data type)
      String rst = null;
      byte[] compressedBuf = Base64.decode(compressedStr, Base64.DEFAULT);
      int nLength = compressedBuf.length;
      // Fewer than five bytes cannot hold the header.
      if(nLength < headLen) return null;

      // 数据段缓冲区
      byte[] dataBuf = new byte[nLength - headLen];
      
      // 获取数据长度
      int dataLength = ((compressedBuf[0] & 0xff) << 24) + ((compressedBuf[1] & 0xff) << 16) + ((compressedBuf[2] & 0xff) << 8) + (compressedBuf[3] & 0xff);
      // Rejects input whose stored length differs from the decoded size, such as truncated or
      // padded data.
      if(dataLength != compressedBuf.length) return null;
      
      // 数据段提取
      for(int i = headLen; i < compressedBuf.length; i++) {
         dataBuf[i - headLen] = compressedBuf[i];
      }
      
      // 交换首字节，还原数据
      if(dataLength >= 16) {
         // The same total gives the same index, and a swap undoes itself, so this restores the
         // deflate stream. The type byte at index 4 is not read.
         int indS = dataLength % 10 + 1;
         byte temp = dataBuf[0];
         dataBuf[0] = dataBuf[indS];
         dataBuf[indS] = temp;
      }

      Inflater decompresser = new Inflater(true);
      decompresser.setInput(dataBuf);

      try {
         ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream(dataBuf.length);
         byte[] buff = new byte[1024];

         // 每次获取解压的dataBuf, 并作为数据长度
         while (!decompresser.finished()) {
            int len = decompresser.inflate(buff);
            byteOutputStream.write(buff, 0, len);
         }
         byteOutputStream.close();
         rst = byteOutputStream.toString("UTF-8");
      } catch (Exception e) {
         e.printStackTrace();
      }
      decompresser.end();
      return rst;
   }
}
