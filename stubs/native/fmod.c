/*
 * Stand-in for the FMOD audio engine's native library (libfmod.so).
 *
 * The real engine is not part of this build. Mp3Generator calls System.loadLibrary("fmod")
 * before loading its own native code, so this file builds an empty shared library whose only
 * job is to let that call succeed. It exports no symbols; the app's MP3 export lives in
 * src/main/c/mp3generator.c.
 */

/* A translation unit must not be empty in ISO C; a typedef adds no symbol. */
typedef int fmod_stand_in_unused;
