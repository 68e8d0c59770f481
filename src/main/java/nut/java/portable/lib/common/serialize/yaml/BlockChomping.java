package nut.java.portable.lib.common.serialize.yaml;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.handler._HandlerString;

/*
Generic Representation for YAML Chomping.
*/
public class BlockChomping
    extends _Enum
{
    //Strip Newlines, Remove the Trailing Line Breaks.
    public static final BlockChomping STRIP = new BlockChomping("-");

    //Clip Newlines, Keep a Single Trailing Line Break.
    public static final BlockChomping CLIP = new BlockChomping("");

    //Keep Newlines, Retain the Trailing Line Breaks.
    public static final BlockChomping KEEP = new BlockChomping("+");

    @Order(1)
    private final String letter;

    protected BlockChomping( String letter ){

        this.letter = letter;
    }

    /**
     * Any character other than '-' or '+', including an absent indicator, falls back to CLIP.
     */
    public static BlockChomping from( char letter ){

        if( letter == '-' ){

            return STRIP;

        }else if( letter == '+' ){

            return KEEP;

        }else
            return CLIP;
    }

    /**
     * Infers chomping from the text: two or more trailing newlines give KEEP, exactly one gives
     * CLIP, none gives STRIP. For example "a" plus two newlines is KEEP, and "a" alone is STRIP.
     */
    public static BlockChomping from( String string ){

        if( _HandlerString.endsWith( string, _HandlerString.repeat( _HandlerString.newline(), 2 ) ) )
            return KEEP;

        else if( _HandlerString.endsWith( string, _HandlerString.newline() ) )
            return CLIP;

        else
            return STRIP;
    }

    public String letter(){

        return letter;
    }

    //Compute the Number of Trailing Newlines.
    public int computeTrailingNewlines( int length, int number ){

        //Empty String.
        if( length == 0 )
            return 0;

        //Retain Trailing Newlines According to Previous Number of Trailing Newlines.
        if( this == KEEP )

            return number;

        //Get One Newline.
        else if( this == CLIP )

            return 1;

        //Ignore All Newlines.
        else

            return 0;
    }
}
