/*
 * Caches one token instruction per distinct character and per distinct string, in two hash maps
 * held by a single instance created on the first call to instance(). ofCharacter and ofString
 * build a CharacterTokenInstruction or StringTokenInstruction only when the key is absent, and
 * return the stored one afterwards. Repeated lookups of the same key therefore share one object.
 */
package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.reflect.common.Singleton;

@Singleton
public class TokenInstructions extends _Object
{
    private static TokenInstructions instance;

    private final _IMap<Character, _ITokenInstruction>  characterTable;

    private final _IMap<String, _ITokenInstruction> stringTable;

    private TokenInstructions()
    {
        this.characterTable = _HandlerMap.factory().newHashMap();
        this.stringTable = _HandlerMap.factory().newHashMap();
    }

    public static TokenInstructions instance()
    {
        if(instance == null)
        {
            instance = new TokenInstructions();
        }
        return instance;
    }

    public static _ITokenInstruction ofCharacter(char character)
    {
        return instance().characterTable.computeIfAbsent(character, CharacterTokenInstruction::new);
    }

    public static _ITokenInstruction ofString(String string)
    {
        return instance().stringTable.computeIfAbsent(string, StringTokenInstruction::new);
    }

}
