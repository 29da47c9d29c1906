/*
 * The native side of Mp3Generator: the app's own MP3 export. The kit's OGG samples come from
 * org.fmod.FMOD.readAsset and are decoded with libvorbisfile (44100 Hz; the first channel is
 * kept). While ExportLoop replays a take, each play or stop is noted with the time since start.
 * At finish the notes, and the loop (sound 99) repeated under the whole take, are mixed, written
 * as a 16-bit mono WAV and encoded with LAME into the MP3.
 */

#include <jni.h>

#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include <lame/lame.h>
#include <vorbis/vorbisfile.h>

#define SAMPLE_RATE 44100
#define MAX_SOUNDS 100
#define LOOP_ID 99

typedef struct {
    int16_t *data;
    long length;
} Sound;

/* One play of a sound, in samples since start; end is where a stop cut it, or -1. */
typedef struct {
    Sound *sound;
    long start;
    long end;
} Play;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *wavPath;
static char *mp3Path;
static Sound sounds[MAX_SOUNDS];
static Play *plays;
static long playCount;
static long lastPlay[MAX_SOUNDS];
static int started;
static struct timespec startTime;

static void reset(void)
{
    int i;

    free(wavPath);
    free(mp3Path);
    wavPath = mp3Path = NULL;
    for (i = 0; i < MAX_SOUNDS; i++) {
        free(sounds[i].data);
        sounds[i].data = NULL;
        sounds[i].length = 0;
        lastPlay[i] = -1;
    }
    free(plays);
    plays = NULL;
    playCount = 0;
    started = 0;
}

static long now(void)
{
    struct timespec t;

    clock_gettime(CLOCK_MONOTONIC, &t);
    return (long)((t.tv_sec - startTime.tv_sec) * (int64_t)SAMPLE_RATE
                  + (t.tv_nsec - startTime.tv_nsec) * (int64_t)SAMPLE_RATE / 1000000000);
}

static char *copy(JNIEnv *env, jstring s)
{
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    char *result = strdup(utf);

    (*env)->ReleaseStringUTFChars(env, s, utf);
    return result;
}

/* libvorbisfile reads the asset's bytes from memory. */
typedef struct {
    jbyte *bytes;
    size_t size;
    size_t pos;
} Memory;

static size_t memoryRead(void *ptr, size_t size, size_t count, void *source)
{
    Memory *m = source;
    size_t n = size * count < m->size - m->pos ? size * count : m->size - m->pos;

    memcpy(ptr, m->bytes + m->pos, n);
    m->pos += n;
    return size ? n / size : 0;
}

static void decode(jbyte *bytes, size_t size, Sound *sound)
{
    Memory memory = { bytes, size, 0 };
    ov_callbacks callbacks = { memoryRead, NULL, NULL, NULL };
    OggVorbis_File file;
    char buffer[8192];
    long got;
    int section, channels;

    if (ov_open_callbacks(&memory, &file, NULL, 0, callbacks) != 0)
        return;
    channels = ov_info(&file, -1)->channels;
    while ((got = ov_read(&file, buffer, sizeof(buffer), 0, 2, 1, &section)) > 0) {
        long frames = got / 2 / channels, i;
        sound->data = realloc(sound->data, (sound->length + frames) * sizeof(int16_t));
        for (i = 0; i < frames; i++)
            sound->data[sound->length + i] = ((int16_t *)buffer)[i * channels];
        sound->length += frames;
    }
    ov_clear(&file);
}

/* The take's mix of samples [0, total). */
static int16_t *mix(long total)
{
    int32_t *sum = calloc(total, sizeof(int32_t));
    int16_t *pcm = malloc(total * sizeof(int16_t));
    Sound *loop = &sounds[LOOP_ID];
    long i, k;

    for (i = 0; loop->length > 0 && i < total; i++)
        sum[i] = loop->data[i % loop->length];
    for (k = 0; k < playCount; k++) {
        Play *p = &plays[k];
        long end = p->start + p->sound->length;
        if (p->end >= 0 && p->end < end)
            end = p->end;
        for (i = p->start; i < end && i < total; i++)
            sum[i] += p->sound->data[i - p->start];
    }
    for (i = 0; i < total; i++)
        pcm[i] = sum[i] > 32767 ? 32767 : sum[i] < -32768 ? -32768 : sum[i];
    free(sum);
    return pcm;
}

static void writeWav(const char *path, int16_t *pcm, long total)
{
    FILE *f = fopen(path, "wb");
    uint32_t header[11] = { 0x46464952, 36 + total * 2, 0x45564157, 0x20746d66, 16,
                            1 | (1 << 16), SAMPLE_RATE, SAMPLE_RATE * 2, 2 | (16 << 16),
                            0x61746164, total * 2 };

    if (f == NULL)
        return;
    fwrite(header, sizeof(header), 1, f);
    fwrite(pcm, sizeof(int16_t), total, f);
    fclose(f);
}

static void writeMp3(const char *path, int16_t *pcm, long total)
{
    FILE *f = fopen(path, "wb");
    lame_global_flags *lame;
    int size = total + total / 4 + 7200;
    unsigned char *mp3;
    int n;

    if (f == NULL)
        return;
    lame = lame_init();
    mp3 = malloc(size);
    lame_set_num_channels(lame, 1);
    lame_set_in_samplerate(lame, SAMPLE_RATE);
    lame_set_mode(lame, MONO);
    lame_set_bWriteVbrTag(lame, 0);
    lame_init_params(lame);
    n = lame_encode_buffer(lame, pcm, pcm, total, mp3, size);
    fwrite(mp3, 1, n > 0 ? n : 0, f);
    n = lame_encode_flush(lame, mp3, size);
    fwrite(mp3, 1, n > 0 ? n : 0, f);
    lame_close(lame);
    free(mp3);
    fclose(f);
}

JNIEXPORT void JNICALL Java_br_com_dalvelio_realdrumfree_Mp3Generator_mp3GeneratorInit(
        JNIEnv *env, jobject thiz, jstring wav, jstring mp3, jstring title)
{
    pthread_mutex_lock(&lock);
    reset();
    wavPath = copy(env, wav);
    mp3Path = copy(env, mp3);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_br_com_dalvelio_realdrumfree_Mp3Generator_mp3GeneratorLoadSound(
        JNIEnv *env, jobject thiz, jint id, jstring path)
{
    jclass fmod = (*env)->FindClass(env, "org/fmod/FMOD");
    jmethodID readAsset = (*env)->GetStaticMethodID(env, fmod, "readAsset", "(Ljava/lang/String;)[B");
    jbyteArray asset = (*env)->CallStaticObjectMethod(env, fmod, readAsset, path);

    if (asset == NULL || id < 0 || id >= MAX_SOUNDS)
        return;
    jbyte *bytes = (*env)->GetByteArrayElements(env, asset, NULL);
    pthread_mutex_lock(&lock);
    free(sounds[id].data);
    sounds[id].data = NULL;
    sounds[id].length = 0;
    decode(bytes, (*env)->GetArrayLength(env, asset), &sounds[id]);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, asset, bytes, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_br_com_dalvelio_realdrumfree_Mp3Generator_mp3GeneratorStart(
        JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    clock_gettime(CLOCK_MONOTONIC, &startTime);
    started = 1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_br_com_dalvelio_realdrumfree_Mp3Generator_mp3GeneratorSoundPlay(
        JNIEnv *env, jobject thiz, jint id)
{
    pthread_mutex_lock(&lock);
    if (started && id >= 0 && id < MAX_SOUNDS && sounds[id].length > 0) {
        plays = realloc(plays, (playCount + 1) * sizeof(Play));
        plays[playCount] = (Play) { &sounds[id], now(), -1 };
        lastPlay[id] = playCount++;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_br_com_dalvelio_realdrumfree_Mp3Generator_mp3GeneratorSoundStop(
        JNIEnv *env, jobject thiz, jint id)
{
    pthread_mutex_lock(&lock);
    if (started && id >= 0 && id < MAX_SOUNDS && lastPlay[id] >= 0)
        plays[lastPlay[id]].end = now();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_br_com_dalvelio_realdrumfree_Mp3Generator_mp3GeneratorFinish(
        JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    if (started) {
        long total = now();
        int16_t *pcm = mix(total);
        writeWav(wavPath, pcm, total);
        writeMp3(mp3Path, pcm, total);
        free(pcm);
    }
    reset();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_br_com_dalvelio_realdrumfree_Mp3Generator_mp3GeneratorCancel(
        JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    reset();
    pthread_mutex_unlock(&lock);
}
