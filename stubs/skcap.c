/*
 * Stand-in for the terminal's native "skcap" client library and the authorization (licence)
 * server and health-code services behind it, which can't be had here. It has exactly the
 * functions that net.sylaren.skcap.jna.SkcapLibrary declares and keeps what it is given, but it
 * holds no licence: the local check fails, the online authorization and every health-code call are
 * refused with DEVICE_NO_PERMIT (-74), and no licence value is known.
 */
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/time.h>

/* Codes of com.selvatro.skcap.info.AKExceptionType */
#define DEVICE_NO_PERMIT (-74)
#define INVALID_TMP_FOLDER (-50)
#define AKCORE_UNINITIALIZED (-47)
#define NULL_ARGUMENT (-33)

#define MAX_MODULES 64

static char *authkernel_host, *authkernel_ifname, *backup_host, *special_ifname;
static char weakup_flag, proxy_flag;
static int backup_host_port, global_flags;

static int initialized;
static char *init_host, *app_data_path, *app_id, *app_version, *library_version;
static int init_backup_port, aups_min_interval, aups_connect_timeout, aups_read_timeout;
static char init_weakup;

static char *device_info, *device_id, *physical_address, *physical_address_type;

static char *module_names[MAX_MODULES];
static long long module_hits[MAX_MODULES];
static int module_count;

static const char *error_message = "";

static void keep(char **slot, const char *value) {
    free(*slot);
    *slot = value ? strdup(value) : NULL;
}

static int fail(int code, const char *name) {
    error_message = name;
    return code;
}

static int empty(const char *value) {
    return value == NULL || value[0] == '\0';
}

/* A device value may be set only after ap_init and never to nothing. */
static int check_device_value(const char *value) {
    if (!initialized) {
        return fail(AKCORE_UNINITIALIZED, "AKCORE_UNINITIALIZED");
    }
    if (empty(value)) {
        return fail(NULL_ARGUMENT, "NULL_ARGUMENT");
    }
    return 0;
}

void ap_authkernel_host(const char *host, const char *ifname, char weakup, char proxy) {
    keep(&authkernel_host, host);
    keep(&authkernel_ifname, ifname);
    weakup_flag = weakup;
    proxy_flag = proxy;
}

void ap_backup_host(const char *host, int port) {
    keep(&backup_host, host);
    backup_host_port = port;
}

int ap_init(const char *host, int backup_port, int min_interval_seconds, int connect_timeout,
            int read_timeout, const char *data_path, char weakup, const char *appid,
            const char *appversion, const char *libversion) {
    struct stat st;
    if (data_path == NULL || stat(data_path, &st) != 0 || !S_ISDIR(st.st_mode)) {
        return fail(INVALID_TMP_FOLDER, "INVALID_TMP_FOLDER");
    }
    keep(&init_host, host);
    keep(&app_data_path, data_path);
    keep(&app_id, appid);
    keep(&app_version, appversion);
    keep(&library_version, libversion);
    init_backup_port = backup_port;
    aups_min_interval = min_interval_seconds;
    aups_connect_timeout = connect_timeout;
    aups_read_timeout = read_timeout;
    init_weakup = weakup;
    initialized = 1;
    return 0;
}

int ap_define_device_info(const char *def) {
    int error = check_device_value(def);
    if (error == 0) {
        keep(&device_info, def);
    }
    return error;
}

int ap_set_deviceid(const char *id) {
    int error = check_device_value(id);
    if (error == 0) {
        keep(&device_id, id);
    }
    return error;
}

/* HC_SKCAP passes the address first and its type ("MAC" or "UUIDMD5") second. */
int ap_set_physical_address(const char *address, const char *type) {
    int error = check_device_value(address);
    if (error == 0) {
        error = check_device_value(type);
    }
    if (error == 0) {
        keep(&physical_address, address);
        keep(&physical_address_type, type);
    }
    return error;
}

/* No licence is ever held here. */
int ap_valid_licence(void) {
    return fail(DEVICE_NO_PERMIT, "DEVICE_NO_PERMIT");
}

/* The licence server refuses every device. */
int ap_aups(void) {
    return fail(DEVICE_NO_PERMIT, "DEVICE_NO_PERMIT");
}

const char *ap_value_of_license(const char *name) {
    (void) name;
    return NULL;
}

static long long now_millis(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

static int module_index(const char *name) {
    for (int i = 0; i < module_count; i++) {
        if (strcmp(module_names[i], name) == 0) {
            return i;
        }
    }
    return -1;
}

long long ap_lasthit_mills_of(const char *name) {
    int i = name ? module_index(name) : -1;
    return i < 0 ? 0 : module_hits[i];
}

int ap_skcode(char *buffer, int bufsize, const char *name, const char *json) {
    (void) buffer;
    (void) bufsize;
    (void) json;
    if (!initialized) {
        return fail(AKCORE_UNINITIALIZED, "AKCORE_UNINITIALIZED");
    }
    int i = name ? module_index(name) : MAX_MODULES;
    if (i < 0 && module_count < MAX_MODULES) {
        i = module_count++;
        module_names[i] = strdup(name);
    }
    if (i >= 0 && i < MAX_MODULES) {
        module_hits[i] = now_millis();
    }
    return fail(DEVICE_NO_PERMIT, "DEVICE_NO_PERMIT");
}

void ap_global_flags(int flags) {
    global_flags = flags;
}

void ap_special_ifname(const char *ifname) {
    keep(&special_ifname, ifname);
}

const char *ap_error_message(void) {
    return error_message;
}
