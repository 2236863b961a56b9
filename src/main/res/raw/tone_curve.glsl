varying highp vec2 textureCoordinate;
varying highp vec4 vPosition;

uniform sampler2D inputImageTexture;
uniform sampler2D toneCurveTextureCurrent;
uniform sampler2D toneCurveTextureNext;
uniform highp float divideX;
uniform int slideRight;

void main()
{
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    lowp vec3 current = vec3(texture2D(toneCurveTextureCurrent, vec2(color.r, 0.0)).r,
                             texture2D(toneCurveTextureCurrent, vec2(color.g, 0.0)).g,
                             texture2D(toneCurveTextureCurrent, vec2(color.b, 0.0)).b);
    lowp vec3 next = vec3(texture2D(toneCurveTextureNext, vec2(color.r, 0.0)).r,
                          texture2D(toneCurveTextureNext, vec2(color.g, 0.0)).g,
                          texture2D(toneCurveTextureNext, vec2(color.b, 0.0)).b);
    // Swiping left, the next curve comes in right of divideX; swiping right, left of it.
    bool showNext = slideRight > 0 ? vPosition.x < divideX : vPosition.x > divideX;
    gl_FragColor = vec4(showNext ? next : current, color.a);
}
