package jn.app.countryallinone.View;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Glide decoder that parses a downloaded (or disk-cached) stream into an SVG document. A parse
 * failure becomes an IOException, so Glide shows the request's error drawable.
 */
public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height) throws IOException {
        try {
            return new SimpleResource<SVG>(SVG.getFromInputStream(source));
        } catch (SVGParseException e) {
            throw new IOException("Cannot parse SVG", e);
        }
    }

    @Override
    public String getId() {
        return "jn.app.countryallinone.View.SvgDecoder";
    }
}
