/**
 * Plain holder for an id and a 17-element short array, allocated per instance.
 */
final class InputBuffer {

    int id;
    short[] data = new short[17];
}
