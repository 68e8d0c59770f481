/*
 * Chains spin instructions, passing each outcome's value to the next and stopping at the first
 * exit; with no instructions the result is a continue carrying prev.
 */
package nut.java.portable.lib.common.core;

public interface _ISpinAble extends _I {

    default _ISpinInstruction spinning(_ISpinInstruction... instructions) {
        return prev -> {
            _ISpinInstruction.Outcome outcome = _ISpinInstruction.Outcome.ofContinue(prev);
            for (_ISpinInstruction instruction : instructions) {
                outcome = instruction.trySpin(outcome.value());
                if (outcome.shouldExit()) {
                    return outcome;
                }
            }
            return outcome;
        };
    }

}
