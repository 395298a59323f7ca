#!/bin/bash
# Builds the project and starts IceCube Builder, the NetBeans Platform application.
#
#   bin/icecube-builder.sh [--no-build] [NetBeans options, e.g. --open file]
#
# The build (mvn package) makes target/cluster: the module jar (lib/belmeza-suite.jar, a NetBeans
# module by its manifest), the platform and libraries (lib/ext), and the installed files the
# application looks for with InstalledFileLocator (materials/, player/, d3ge/, igesconverter/,
# stepconverter/). The platform boots the module from the plain classpath.
# It starts at the platform's launcher class org.netbeans.Main, which reads the command line;
# --branding icecube picks the module jar's branding bundles (the main window's title).
# Without a display (no DISPLAY set) it runs under xvfb-run.
#
# Environment:
#   ICECUBE_USERDIR     user directory (settings, window layout, licence file): default
#                       ~/.icecube-builder
#   ICECUBE_GL_FACTORY  JOGL drawable factory; default the renderer stand-in
#                       jogl.stub.NullGLDrawableFactory (JOGL's native libraries are not served);
#                       set it empty to use JOGL's own. It is passed through JAVA_TOOL_OPTIONS so
#                       the player and the geometry editor, started as separate JVMs, get it too.
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
cd "$ROOT"

if [ "$1" = "--no-build" ]; then
    shift
else
    mvn -B -q package -Dmaven.test.skip=true
fi

CLUSTER="$ROOT/target/cluster"
if [ ! -f "$CLUSTER/lib/belmeza-suite.jar" ]; then
    echo "No $CLUSTER/lib/belmeza-suite.jar: build first (mvn -B package -DskipTests)" >&2
    exit 1
fi
USERDIR="${ICECUBE_USERDIR:-$HOME/.icecube-builder}"
GL_FACTORY="${ICECUBE_GL_FACTORY-jogl.stub.NullGLDrawableFactory}"
if [ -n "$GL_FACTORY" ]; then
    export JAVA_TOOL_OPTIONS="-Dopengl.factory.class.name=$GL_FACTORY${JAVA_TOOL_OPTIONS:+ $JAVA_TOOL_OPTIONS}"
fi

CMD=(java
    --add-opens=java.base/java.net=ALL-UNNAMED
    --add-opens=java.base/java.lang=ALL-UNNAMED
    --add-opens=java.desktop/sun.awt=ALL-UNNAMED
    --add-opens=java.desktop/javax.swing=ALL-UNNAMED
    "-Dnetbeans.user=$USERDIR"
    "-Dnetbeans.dirs=$CLUSTER"
    "-Djava.library.path=$CLUSTER/bin"
    -cp "$CLUSTER/lib/belmeza-suite.jar:$CLUSTER/lib/ext/*"
    org.netbeans.Main --nosplash --branding icecube "$@")

if [ -z "$DISPLAY" ]; then
    exec xvfb-run -a -s "-screen 0 1280x1024x24" "${CMD[@]}"
else
    exec "${CMD[@]}"
fi
