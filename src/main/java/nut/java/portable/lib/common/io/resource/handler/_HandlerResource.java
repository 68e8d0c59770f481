/*
 * Static shortcuts for resource access. Each one fetches the shared _IResourceRepo from the
 * instance factory and delegates to it.
 */
package nut.java.portable.lib.common.io.resource.handler;

import nut.java.portable.lib.common.io.core.Charset;
import nut.java.portable.lib.common.io.core.Properties;
import nut.java.portable.lib.common.io.resource.core._IResourceRepo;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerResource;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerResource extends _L_HandlerResource
{
    @AccessPoint
    protected _HandlerResource()
    {

    }

    public static _IResourceRepo repo()
    {
        // The repo is looked up on every call rather than cached, so each helper uses whatever
        // instance the factory shares at that moment.
        return instanceFactory().sharedInstance(_IResourceRepo.class);
    }

    public static String asString(final String name, final Charset charset)
    {
        return repo().resourceAsString(name, charset);
    }

    public static Optional<Properties> findProperties()
    {
        return repo().findProperties();
    }

    public static Stream<Properties> properties()
    {
        return repo().properties();
    }
}
