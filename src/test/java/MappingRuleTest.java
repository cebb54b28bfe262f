/*
 * Feeds ItemData lines whose last field is an affection mapping and reads character 1's affection
 * back from MGW.dialog, which every call shares. Values carry over from one assertion to the next.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MappingRuleTest {
    /**
     * Building the narration line applies its mapping at once; the helper then returns character
     * 1's affection.
     */
    private static int after(String mapping) {
        new ItemData("3|旁白|1|……|0|0|0|0|0|0|" + mapping);
        return MGW.dialog.getAffection(1);
    }

    @Test
    public void aMappingAddsSubtractsOrSetsAffectionWithinZeroToHundred() {
        MGW.dialog = new GameProgress();
        // Traced from 0, 1095 adds 95. 1010 would make 105 and is capped at 100. 1130 subtracts to
        // 70, 1199 stops at 0, and 1240 sets 40.
        assertEquals(95, after("1095"));
        assertEquals(100, after("1010"));
        assertEquals(70, after("1130"));
        assertEquals(0, after("1199"));
        assertEquals(40, after("1240"));
        assertEquals("a leading 0 maps nothing", 40, after("0150"));

        // A choice maps only the answer picked, when it is picked.
        ItemData choice = new ItemData("4|露露|1|？|0|0|0|0|1|2|好啊|……|1010|不了|……|1105");
        assertEquals(40, MGW.dialog.getAffection(1));
        // mappingB is 1105: 40 less 5 gives 35.
        choice.applyMapping(choice.mappingB);
        assertEquals(35, MGW.dialog.getAffection(1));
    }
}
