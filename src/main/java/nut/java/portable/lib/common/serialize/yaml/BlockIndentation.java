/*
 * Maps YAML block indentation indicators to shared constants: AUTO when no indicator is given, and
 * one constant for each depth from 1 to 9. from(char) reads an indicator character and passes
 * digits on to from(int). from(int) resolves the depth through Clazz and rejects any depth that
 * finds no constant.
 */
package nut.java.portable.lib.common.serialize.yaml;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.optional.Optional;

/*
Generic Representation for YAML Indentation.
*/
public class BlockIndentation
    extends _Enum
{
    /**
     * Depth -1 marks that no explicit indicator was given; stringDepth renders it as the empty
     * string.
     */
    public static final BlockIndentation AUTO = new BlockIndentation( -1 );

    public static final BlockIndentation INDENT_1 = new BlockIndentation( 1 );

    public static final BlockIndentation INDENT_2 = new BlockIndentation( 2 );

    public static final BlockIndentation INDENT_3 = new BlockIndentation( 3 );

    public static final BlockIndentation INDENT_4 = new BlockIndentation( 4 );

    public static final BlockIndentation INDENT_5 = new BlockIndentation( 5 );

    public static final BlockIndentation INDENT_6 = new BlockIndentation( 6 );

    public static final BlockIndentation INDENT_7 = new BlockIndentation( 7 );

    public static final BlockIndentation INDENT_8 = new BlockIndentation( 8 );

    public static final BlockIndentation INDENT_9 = new BlockIndentation( 9 );

    @Order(1)
    private final int depth;

    protected BlockIndentation( int depth ){

        this.depth = depth;
    }

    /**
     * Any non-digit, such as a space or a chomping sign, means no indicator, so AUTO is returned
     * instead of failing.
     */
    public static BlockIndentation from( char character ){

        if( character < '0' || character > '9' )
            return AUTO;

        // A zero indicator is rejected with an argument exception rather than read as a depth.
        if( character == '0' )
            throw _HandlerException.newOptionInstance( NutIllegalArgumentException::new, "yaml.block.indentation.zero" );

        // Subtracting 0x30 turns the ASCII digit into its numeric value, e.g. '5' (0x35) gives 5.
        return from( character - 0x30 );
    }

    /**
     * A null lookup result becomes an argument exception carrying the requested depth, so a depth
     * with no matching constant throws.
     */
    public static BlockIndentation from( int depth ){

        return Optional.ofNullable( Clazz.of( BlockIndentation.class ).valueOf( depth ) )
                .orElseThrow( () -> _HandlerException.newOptionInstance( NutIllegalArgumentException::new, "yaml.block.indentation.range", depth ) );
    }

    public boolean isAuto(){

        return this == AUTO;
    }

    public int depth(){

        return depth;
    }

    /**
     * Gives the text written after a block indicator, e.g. INDENT_2 yields "2" and AUTO yields "".
     */
    public String stringDepth(){

        return isAuto() ? "" : _HandlerString.valueOf( depth );
    }
}
