final class InputBuffer {

    int length;
    short[] slots = new short[17];
}
