/*
 * Names the three YAML scalar styles by their indicator letter and pairs each with a leading and
 * an inner boundary checker. Literal and folded styles get empty checkers. The plain style gets
 * patterns for a comment mark and for a key separator. from(char) maps only the two block
 * indicators.
 */
package nut.java.portable.lib.common.serialize.yaml;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.text.BoundaryInstructions;
import nut.java.portable.lib.common.text.StringBoundaryChecker;
import nut.java.portable.lib.common.text._IBoundaryInstruction;
import nut.java.portable.lib.common.util.regex.Pattern;

/*
Generic Representation for YAML Block Style.
*/
public class BlockStyle
    extends _Enum
{
    //Literal Style.
    public static final BlockStyle NEWLINES = new BlockStyle( "|", StringBoundaryChecker.empty(), StringBoundaryChecker.empty() );

    //Folded Style.
    public static final BlockStyle SPACES = new BlockStyle( ">", StringBoundaryChecker.empty(), StringBoundaryChecker.empty() );

    //Plain Style.
    public static final BlockStyle PLAIN = new BlockStyle( "",
            StringBoundaryChecker.of( new _IBoundaryInstruction[]{ BoundaryInstructions.pattern( Pattern.compile( "[\t\f ]*#" ) ),
                    BoundaryInstructions.pattern( Pattern.compile( "[\t\f ]*.+?:(?!\\S)" ) ) } ),
            StringBoundaryChecker.of( new _IBoundaryInstruction[]{ BoundaryInstructions.pattern( Pattern.compile( "[\t\f ]+#" ) ),
                    BoundaryInstructions.pattern( Pattern.compile( ":(?!\\S)" ) ) } ) );

    @Order(1)
    private final String letter;

    /**
     * For PLAIN, matches optional spaces, tabs or form feeds and then '#', or text that ends in
     * ':' followed by whitespace or the end.
     */
    @Order(2)
    private final StringBoundaryChecker leadingChecker;

    /**
     * For PLAIN, matches whitespace before '#', or a ':' not followed by a non-space, e.g. the ':
     * ' in "a: b" but not the ':' in "a:b".
     */
    @Order(3)
    private final StringBoundaryChecker innerChecker;

    protected BlockStyle( String letter, StringBoundaryChecker leadingChecker, StringBoundaryChecker innerChecker ){

        this.letter = letter;

        this.leadingChecker = leadingChecker;

        this.innerChecker = innerChecker;
    }

    /**
     * Returns null for any other character, including the empty PLAIN letter, so callers must
     * handle a missing block style.
     */
    public static BlockStyle from( char letter ){

        if( letter == '|' )

            return NEWLINES;

        else if( letter == '>' )

            return SPACES;

        else

            return null;
    }

    public String letter(){

        return letter;
    }

    public StringBoundaryChecker leadingChecker(){

        return leadingChecker;
    }

    public StringBoundaryChecker innerChecker(){

        return innerChecker;
    }
}
