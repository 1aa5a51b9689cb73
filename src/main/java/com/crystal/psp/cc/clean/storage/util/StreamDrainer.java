/*
 * Thread that consumes an InputStream given at construction until it is exhausted, then closes it.
 * start() does the work on its own thread, so the caller is not blocked while the stream is
 * consumed.
 */
package com.crystal.psp.cc.clean.storage.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamDrainer extends Thread {
    InputStream stream;
    String      tag;

    StreamDrainer( InputStream source, String tag ) {
        stream = source;
        this.tag = tag;
    }

    @Override
    public final void run() {
        try {
            // read the stream to its end, discarding every line
            BufferedReader reader = new BufferedReader( new InputStreamReader( stream ) );
            while( true ) {
                String line = reader.readLine();
                // readLine returns null only at end of stream, so the loop ends there or on an
                // exception.
                if( line == null ) {
                    break;
                }
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
        finally {
            // Close errors are ignored; read errors are printed by the handler above, and the
            // stream is still closed.
            try {
                if( stream != null ) {
                    stream.close();
                }
            }
            catch( Exception e ) {

            }
        }
    }
}
