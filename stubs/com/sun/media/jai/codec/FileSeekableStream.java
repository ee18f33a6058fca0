/*
 * Stand-in for JAI's FileSeekableStream: a file read with seeks, as RandomAccessFile does.
 */
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileSeekableStream extends RandomAccessFile {

    public FileSeekableStream(String name) throws IOException {
        super(name, "r");
    }
}
