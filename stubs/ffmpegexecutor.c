/* Stand-in for the app's native ffmpeg library (libffmpegexecutor): instead of ffmpeg built into the
 * app, FfmpegExecutor.run starts Debian's ffmpeg program with the given arguments and returns its
 * exit code (127 if ffmpeg cannot be started). Built by the Maven build into target/native. */
#include <jni.h>
#include <fcntl.h>
#include <spawn.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>

extern char **environ;

JNIEXPORT jint JNICALL Java_video_ffmpeg_FfmpegExecutor_run(JNIEnv *env, jobject self, jint state, jobjectArray args) {
    jsize n = args ? (*env)->GetArrayLength(env, args) : 0;
    char **argv = calloc(n + 2, sizeof(char *));
    argv[0] = "ffmpeg";
    for (jsize i = 0; i < n; i++) {
        jstring arg = (*env)->GetObjectArrayElement(env, args, i);
        const char *s = (*env)->GetStringUTFChars(env, arg, NULL);
        argv[i + 1] = strdup(s);
        (*env)->ReleaseStringUTFChars(env, arg, s);
        (*env)->DeleteLocalRef(env, arg);
    }
    /* ffmpeg reads no keys from the host's stdin, and its stdout goes to stderr with its log. */
    posix_spawn_file_actions_t io;
    posix_spawn_file_actions_init(&io);
    posix_spawn_file_actions_addopen(&io, 0, "/dev/null", O_RDONLY, 0);
    posix_spawn_file_actions_adddup2(&io, 2, 1);
    pid_t pid;
    int status = 127 << 8;
    if (posix_spawnp(&pid, "ffmpeg", &io, NULL, argv, environ) == 0) {
        waitpid(pid, &status, 0);
    }
    posix_spawn_file_actions_destroy(&io);
    for (jsize i = 0; i < n; i++) {
        free(argv[i + 1]);
    }
    free(argv);
    return WIFEXITED(status) ? WEXITSTATUS(status) : 128 + WTERMSIG(status);
}
