/*
 * Callers pass a string and get the same reference back with no character changed, so whatever a
 * caller needs must already be usable as written.
 */
package f3;

/*
 * The promo server addresses are kept in the sources as hidden strings, and they stay hidden:
 * this project decodes none of them and holds no decoder for them. decrypt hands its argument
 * back unchanged, so a request to such a string is not a valid address and fails at once; the
 * callers' failure paths then run.
 */
public class StringDecryptor {

    public static String decrypt(String hidden) {
        return hidden;
    }
}
