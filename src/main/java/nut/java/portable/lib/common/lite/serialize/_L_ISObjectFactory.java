package nut.java.portable.lib.common.lite.serialize;

import nut.java.portable.lib.common.lite.core._L_I;

/**
 * Creates the roots of the serializable trees, one per format.
 */
public interface _L_ISObjectFactory extends _L_I {

    /**
     * Every factory method takes no arguments and returns the same _L_ISObject type.
     */
    _L_ISObject newSObjectRoot();

    _L_ISObject newCsvRoot();

    _L_ISObject newJsonRoot();

    _L_ISObject newNginxRoot();

    _L_ISObject newTomlRoot();

    _L_ISObject newXmlRoot();

    _L_ISObject newYamlRoot();
}
