package com.fenritor.image.lazy_loading;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream whose skip() keeps going until the asked number of bytes is skipped or the
 * stream ends. A plain network stream may skip fewer bytes than asked, even none, before its end,
 * and BitmapFactory then fails to decode the image.
 */
public class FlushedInputStream extends FilterInputStream
{
    public FlushedInputStream(InputStream inputStream)
    {
        super(inputStream);
    }

    @Override
    public long skip(long n) throws IOException
    {
        long totalSkipped = 0;
        while (totalSkipped < n)
        {
            long skipped = in.skip(n - totalSkipped);
            // Zero is no proof of the stream's end, so the loop does not stop on it.
            if (skipped == 0)
            {
                // Nothing was skipped: reading one byte tells a slow stream from its end.
                if (read() < 0)
                    break;
                // The byte read above counts as one skipped byte.
                skipped = 1;
            }
            totalSkipped += skipped;
        }
        // Less than n only when the stream ended first; a zero or negative n returns 0.
        return totalSkipped;
    }
}
